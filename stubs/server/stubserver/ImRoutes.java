// Part of the stand-in backend (see StubServer): the paths of the app's "im" feature.
package stubserver;

class ImRoutes {

    ImRoutes(StubServer server) {
    }
}
