/*
 * Stand-in for the system side of Android's input method framework, which the host (Robolectric)
 * lacks. On a device an IME's requestHideSelf asks the system's input method manager, which then
 * hides the IME's window; here the request hides the window directly. Registered for every run in
 * the host through src/test/resources/robolectric.properties.
 */
package system;

import android.inputmethodservice.InputMethodService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

@Implements(InputMethodService.class)
public class ShadowInputMethodService extends ShadowService {
    @RealObject
    private InputMethodService service;

    @Implementation
    protected void requestHideSelf(int flags) {
        service.hideWindow();
    }
}
