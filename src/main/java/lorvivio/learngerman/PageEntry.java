/*
 * Data holder for one page entry. Title, subtitle, description and PageType are fixed at
 * construction. The highlighted flag is the only mutable field.
 */
package lorvivio.learngerman;

public class PageEntry {
    public enum PageType{
        CATEGORY_PAGE,
        WORDS_PAGE,
        ABOUT_PAGE,
        FACEBOOK_PAGE, 
        TODAY_WORD_PAGE, 
        LINK_PAGE,
	NONE_PAGE
    }
    private String title, subtitle, description;
    private boolean highlighted;
    private PageType type;
    public PageEntry(String title, String subtitle, String description, PageType type){
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.type = type;
        // Every entry starts unhighlighted, and setHighlighted is the only way to change that.
        this.highlighted = false;
    }
    
    public String getTitle() {
        return title;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }    
    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public PageType getType() {
        return type;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
    
}
