// Stand-in for androidx.core's colour state list inflater.
package ressupport;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;

public class ColorStateListInflater {
    public static ColorStateList inflate(Resources resources, XmlPullParser parser, Resources.Theme theme) throws Exception {
        // Platform parser, without androidx's lStar backport.
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
