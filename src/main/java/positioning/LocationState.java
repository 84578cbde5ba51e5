package positioning;

/**
 * What the day/night ModeMonitor reads: the cached twilight state, the Context and the
 * LocationManager. appcompat's TwilightManager keeps these three private.
 */
public final class LocationState {
    // compat.NightState
    public final Object listeners;
    // android.content.Context
    public final Object listenersLock;
    // android.location.LocationManager
    public final Object provider;

    public LocationState(Object listeners, Object listenersLock, Object provider) {
        this.listeners = listeners;
        this.listenersLock = listenersLock;
        this.provider = provider;
    }
}
