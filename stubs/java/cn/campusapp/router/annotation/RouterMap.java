// Stand-in for the router library's @RouterMap annotation (not served by any registry):
// names the router URL(s) of an Activity or Fragment.
package cn.campusapp.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterMap {

    String[] value();
}
