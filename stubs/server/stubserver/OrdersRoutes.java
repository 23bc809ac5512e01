// Part of the stand-in backend (see StubServer): the paths of the app's "orders" feature.
package stubserver;

class OrdersRoutes {

    OrdersRoutes(StubServer server) {
    }
}
