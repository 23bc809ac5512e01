// Part of the stand-in backend (see StubServer): the paths of the app's "live" feature.
package stubserver;

class LiveRoutes {

    LiveRoutes(StubServer server) {
    }
}
