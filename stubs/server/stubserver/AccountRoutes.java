// Part of the stand-in backend (see StubServer): the paths of the app's "account" feature.
package stubserver;

class AccountRoutes {

    AccountRoutes(StubServer server) {
    }
}
