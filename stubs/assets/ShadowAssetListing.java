/*
 * Correction for the host (Robolectric): its AssetManager.list("dir") answers every file under dir,
 * sub-folders included ("body/emoji_1f44d.png"), where Android answers the folder's own entries
 * ("body"). This shadow keeps Robolectric's asset manager and gives list Android's answer.
 * Registered for every run in the host through src/test/resources/robolectric.properties.
 */
package assets;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

@Implements(AssetManager.class)
public class ShadowAssetListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> entries = new LinkedHashSet<String>();
        for (String name : all) {
            entries.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
        }
        return entries.toArray(new String[0]);
    }
}
