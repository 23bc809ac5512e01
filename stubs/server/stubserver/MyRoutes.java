// Part of the stand-in backend (see StubServer): the paths of the app's "my" feature.
package stubserver;

class MyRoutes {

    MyRoutes(StubServer server) {
    }
}
