/*
 * Caches a row's text view so recycled font rows skip the lookup.
 */
package elnoria.pencilcamerasketch.adapters;

import android.widget.TextView;

class ViewHolder {
   TextView text;
}
