package adcore;

/**
 * Stand-in for the mobile-ads mediation adapter creator handed to the settings manager at start-up.
 * The stand-in ad service has no mediation adapters, so it creates none.
 */
public final class AdapterCreator {
}
