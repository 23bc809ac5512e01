// Stand-in for the router library's route-table initializer (not served by any registry):
// the app fills the map of router URL -> Activity class.
package cn.campusapp.router.router;

import android.app.Activity;

import java.util.Map;

public interface IActivityRouteTableInitializer {

    void initRouterTable(Map<String, Class<? extends Activity>> router);
}
