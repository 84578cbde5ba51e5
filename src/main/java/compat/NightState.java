package compat;

/**
 * The day/night answer ModeMonitor caches, and the time until which it holds. appcompat's own
 * TwilightManager.TwilightState is package-private, out of LocationState's reach.
 */
public final class NightState {
    public boolean night;

    public long validUntil;
}
