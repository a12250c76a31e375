/*
 * Deferred accessor: invoke returns the module's groupManager when kind is 0 and its
 * groupSerializer for any other kind.
 */
package unnamed;

import expo.modules.notifications.notifications.channels.NotificationChannelGroupManagerModule;

public final class ChannelGroupAccessor implements ThunkAction {
    /**
     * Picks the accessor in invoke; any value other than 0 selects the serializer.
     */
    public final int kind;
    public final NotificationChannelGroupManagerModule module;

    public ChannelGroupAccessor(final NotificationChannelGroupManagerModule module, final int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                return NotificationChannelGroupManagerModule.groupSerializer(module);
            case 0:
                return NotificationChannelGroupManagerModule.groupManager(module);
        }
    }
}
