// Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (cn.bingoogolapple.swipebacklayout): only a field type here.
package cn.bingoogolapple.swipebacklayout;

public class BGASwipeBackHelper {
}
