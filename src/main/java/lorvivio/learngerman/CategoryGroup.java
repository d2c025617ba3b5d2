/*
 * Groups a titled list of LabeledFlag items with a selected flag. getSelectedItem scans the items
 * in order and returns the first enabled one, or null when none is enabled or the list is empty.
 */
package lorvivio.learngerman;

import java.util.ArrayList;

class CategoryGroup {
    String title;
    boolean selected;
    ArrayList<LabeledFlag> items;

    public CategoryGroup(String title, ArrayList<LabeledFlag> items) {
        this.title = title;
        this.items = items;
        this.selected = false;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<LabeledFlag> getItems() {
        return items;
    }

    public LabeledFlag getSelectedItem() {
        for (LabeledFlag item: items) {
            if (item.enabled) {
                return item;
            }
        }

        return null;
    }
}
