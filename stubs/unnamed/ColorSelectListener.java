// Stand-in for the colour picker library's listener: told of each colour the user chooses in the dialog.
package unnamed;

public interface ColorSelectListener {
    void onColorSelected(int selectedColor);
}
