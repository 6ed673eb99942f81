// Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services.core.LatLonPoint), which no
// registry serves: EditSyActivity only declares a field of this type.
package com.amap.api.services.core;

public class LatLonPoint {
}
