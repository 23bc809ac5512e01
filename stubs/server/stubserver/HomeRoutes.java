// Part of the stand-in backend (see StubServer): the paths of the app's "home" feature.
package stubserver;

class HomeRoutes {

    HomeRoutes(StubServer server) {
    }
}
