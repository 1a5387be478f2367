// Stand-in for Forge's eventbus Event: a Java class, so that Kotlin callers can write both
// event.isCanceled = true and event.setCanceled(true).
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
