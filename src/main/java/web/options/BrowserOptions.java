/*
 * A value holding a single show-title flag, with equals, hashCode and toString all built on that
 * flag.
 */
package web.options;

public final class BrowserOptions {

    public final boolean showTitle;

    public BrowserOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public boolean equals(Object o) {
        // The exact-class check rejects null and other types before the cast.
        if (o != null && o.getClass().equals(BrowserOptions.class)) {
            if (this == o) {
                return true;
            }
            BrowserOptions other = (BrowserOptions) o;
            return com.galbetec.d.g(showTitle, other.showTitle);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The class hash times 31, plus the term for the flag, so equal options hash alike.
        int result = BrowserOptions.class.hashCode() * 31;
        return com.galbetec.d.i(showTitle) + result;
    }

    @Override
    public String toString() {
        return "BrowserOptions(showTitle=" + showTitle + ")";
    }
}
