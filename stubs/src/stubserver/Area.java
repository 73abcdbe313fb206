// Stand-in for the app's server (stubserver): one area's endpoints, added in Routes.AREAS.
package stubserver;

/**
 * 一个区域的接口：在 register 里用 router.on(路径, 处理) 逐个登记。
 */
public interface Area {
    void register(Router router);
}
