package unnamed;

/**
 * Values shared by the screens.
 */
public class SharedData {
    /**
     * The folder in external storage that edited pictures are saved in.
     */
    public static String appFolderName = "RacingBikePhotoEditor";
}
