/*
 * Stand-in for the host's spell-checker service. Robolectric, the host that runs the keyboard
 * here, has no spell checker: TextServicesManager.newSpellCheckerSession answers null. This shadow
 * hands out a session whose answers (ShadowSpellCheckerSession) are worked out from a small word
 * list, or none while the spell checker is turned off in the settings. It is registered for every
 * run in the host through src/test/resources/robolectric.properties.
 */
package spellcheck;

import android.os.Bundle;
import android.provider.Settings;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextServicesManager;

import java.util.Locale;
import java.util.concurrent.Executor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TextServicesManager.class)
public class ShadowTextServicesManager {

    @Implementation
    protected SpellCheckerSession newSpellCheckerSession(Bundle bundle, Locale locale,
            SpellCheckerSession.SpellCheckerSessionListener listener, boolean referToSpellCheckerLanguageSettings) {
        // As on Android, a session that follows the system settings is refused while the user has
        // turned the spell checker off.
        if (referToSpellCheckerLanguageSettings && Settings.Secure.getInt(
                RuntimeEnvironment.getApplication().getContentResolver(), "spell_checker_enabled", 1) == 0) {
            return null;
        }
        return new SpellCheckerSession(null, null, listener, (Executor) null);
    }
}
