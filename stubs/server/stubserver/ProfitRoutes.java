// Part of the stand-in backend (see StubServer): the paths of the app's "profit" feature.
package stubserver;

class ProfitRoutes {

    ProfitRoutes(StubServer server) {
    }
}
