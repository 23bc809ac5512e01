// Part of the stand-in backend (see StubServer): the paths of the app's "shopping" feature.
package stubserver;

class ShoppingRoutes {

    ShoppingRoutes(StubServer server) {
    }
}
