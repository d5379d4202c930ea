// Stand-in for the video core's platform application type (its library can't be had); only
// passed to MTMVCoreApplication's deprecated setters.
package core;

public interface Application {
}
