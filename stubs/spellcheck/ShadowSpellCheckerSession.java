/*
 * Stand-in for a spell-checker session of the host (see ShadowTextServicesManager). For each text
 * it suggests the words of a small list that start with it, then the words one or two edits away,
 * and answers through the session's listener on the main thread, later, as Android does.
 */
package spellcheck;

import android.os.Handler;
import android.os.Looper;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers each text from the fixed WORDS list rather than a spell-checker service: words extending
 * the text come first, then those zero, one and two edits away, up to the limit, and all results
 * reach the listener in one later main-looper post.
 */
@Implements(SpellCheckerSession.class)
public class ShadowSpellCheckerSession {
    static final String[] WORDS = ("the be to of and a in that have it for not on with he as you do at this but his by from "
            + "they we say her she or an will my one all would there their what so up out if about who get which go me when "
            + "make can like time no just him know take people into year your good some could them see other than then now "
            + "look only come its over think also back after use two how our work first well way even new want because any "
            + "these give day most us hello help held helmet hell helper here hear heart heat heavy keyboard key kind king "
            + "world word write wrote right light night house home hope hot hour happy hand hard have head health").split(" ");

    private SpellCheckerSession.SpellCheckerSessionListener listener;

    @Implementation
    protected void __constructor__(SpellCheckerInfo info, TextServicesManager manager,
            SpellCheckerSession.SpellCheckerSessionListener listener, Executor executor) {
        // The info, manager and executor are ignored, unlike Android, which delivers answers
        // through the session's executor; here answers always go to the main looper.
        this.listener = listener;
    }

    @Implementation
    protected void getSentenceSuggestions(TextInfo[] textInfos, int suggestionsLimit) {
        final SentenceSuggestionsInfo[] results = new SentenceSuggestionsInfo[textInfos.length];
        for (int i = 0; i < textInfos.length; i++) {
            String text = textInfos[i].getText();
            List<String> words = suggest(text, suggestionsLimit);
            SuggestionsInfo info = new SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO,
                    words.toArray(new String[0]));
            results[i] = new SentenceSuggestionsInfo(new SuggestionsInfo[]{info}, new int[]{0}, new int[]{text.length()});
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetSentenceSuggestions(results);
            }
        });
    }

    static List<String> suggest(String text, int limit) {
        String typed = text.toLowerCase();
        List<String> found = new ArrayList<String>();
        for (int distance = -1; distance <= 2; distance++) {
            for (String word : WORDS) {
                boolean match = distance < 0 ? word.startsWith(typed) && !word.equals(typed) : editDistance(typed, word) == distance;
                if (match && !found.contains(word) && found.size() < limit) {
                    found.add(word);
                }
            }
        }
        if (!text.isEmpty() && Character.isUpperCase(text.charAt(0))) {
            for (int i = 0; i < found.size(); i++) {
                found.set(i, Character.toUpperCase(found.get(i).charAt(0)) + found.get(i).substring(1));
            }
        }
        return found;
    }

    static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int[] current = new int[b.length() + 1];
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            previous = current;
        }
        return previous[b.length()];
    }
}
