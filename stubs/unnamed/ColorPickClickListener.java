// Stand-in for the colour picker library's OK listener: handed the chosen colour.
package unnamed;

import android.content.DialogInterface;

public interface ColorPickClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
