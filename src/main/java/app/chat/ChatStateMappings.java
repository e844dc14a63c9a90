/*
 * Builds three int tables, filled once when the class loads, that translate enum values into small
 * case numbers for switch statements. Any slot left unset reads 0.
 */
package app.chat;

import de.garlavio.runtime.RuntimeState;

public abstract class ChatStateMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Slots here are fixed indices, not ordinals: slots 0, 1, 3, 4 and 2 get 1 to 5 in that
        // order.
        int[] screenMapping = new int[ScreenMode.values().length];
        // Each entry sits in its own try. If the referenced constant cannot be resolved, the
        // NoSuchFieldError leaves just that slot at 0 and the other slots still fill.
        try {
            ScreenMode screen = ScreenMode.CHAT;
            screenMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenMode screen = ScreenMode.CHAT;
            screenMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenMode screen = ScreenMode.CHAT;
            screenMapping[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenMode screen = ScreenMode.CHAT;
            screenMapping[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ScreenMode screen = ScreenMode.CHAT;
            screenMapping[2] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = screenMapping;
        int[] runtimeMapping = new int[RuntimeState.values().length];
        try {
            // Keyed by ordinal, so READY maps to 1, GENERATING to 2, LOADING to 3 and ERROR to 4,
            // whatever their declaration order.
            runtimeMapping[RuntimeState.READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            runtimeMapping[RuntimeState.GENERATING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            runtimeMapping[RuntimeState.LOADING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            runtimeMapping[RuntimeState.ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = runtimeMapping;
        int[] completionMapping = new int[MessageStatus.values().length];
        try {
            MessageStatus completion = MessageStatus.COMPLETE;
            completionMapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = completionMapping;
    }
}
