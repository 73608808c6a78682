// Stand-in for androidx.core's cached colour state list entry.
package ressupport;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public class CachedColorStateList {
    public final ColorStateList colorStateList;
    public final Configuration configuration;
    public final int themeHash;

    public CachedColorStateList(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
        this.colorStateList = colorStateList;
        this.configuration = new Configuration(configuration);
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
