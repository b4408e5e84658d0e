/*
 * Holds router configuration: subclasses must give the router type and a segment color parameter
 * id, and may override the default color parameters.
 */
package pl.norririo.framework.core_database.configuration

abstract class AbstractRouterSettings {

    /**
     * A JSON array of parameter objects, each with an id, names and a list of integer values.
     */
    open val defaultColorParamsJson = "[{\"param_id\":4,\"param_name\":\"zielony\",\"name\":\"zielony\",\"values\":[6604800]},{\"param_id\":5,\"param_name\":\"czerwony\",\"name\":\"czerwony\",\"values\":[13107200]},{\"param_id\":6,\"param_name\":\"żółty\",\"name\":\"żółty\",\"values\":[16762880]},{\"param_id\":7,\"param_name\":\"niebieski\",\"name\":\"niebieski\",\"values\":[25800]},{\"param_id\":8,\"param_name\":\"czarny\",\"name\":\"czarny\",\"values\":[0]},{\"param_id\":9,\"param_name\":\"szary\",\"name\":\"szary\",\"values\":[6579300]}]"

    abstract val routerType : RouterType
    abstract val segmentColorParamId : Int
}
