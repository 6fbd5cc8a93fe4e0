/*
 * A value holding WebView settings in final fields: JavaScript and DOM storage switches plus a raw
 * header map. Its equals, hashCode and toString are all derived from those three fields.
 */
package web.options;

import java.util.Map;

public final class WebViewOptions {

    public final boolean enableJavaScript;
    public final boolean enableDomStorage;
    public final Map headers;

    public WebViewOptions(boolean enableJavaScript, boolean enableDomStorage, Map headers) {
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
        // The map reference is kept as passed in, without a copy.
        this.headers = headers;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o.getClass().equals(WebViewOptions.class)) {
            // The same reference skips the field checks and returns true; otherwise all three
            // fields must match.
            if (this != o) {
                WebViewOptions other = (WebViewOptions) o;
                if (!com.galbetec.d.g(enableJavaScript, other.enableJavaScript)
                        || !com.galbetec.d.g(enableDomStorage, other.enableDomStorage)
                        || !com.galbetec.d.g(headers, other.headers)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result = (term + result) * 31, starting from the class hash H,
        // giving ((H*31 + js)*31 + dom)*31 + headers. Each term is the value com.galbetec.d.i
        // returns for that field.
        int result = WebViewOptions.class.hashCode() * 31;
        result = (com.galbetec.d.i(enableJavaScript) + result) * 31;
        result = (com.galbetec.d.i(enableDomStorage) + result) * 31;
        return com.galbetec.d.i(headers) + result;
    }

    @Override
    public String toString() {
        return "WebViewOptions(enableJavaScript=" + enableJavaScript + ", enableDomStorage=" + enableDomStorage + ", headers=" + headers + ")";
    }
}
