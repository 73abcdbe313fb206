// Stand-in for the app's server (stubserver): the registry of the areas whose endpoints the server answers.
package stubserver;

/**
 * 各区域接口表。
 * 添加一个区域：在本包写一个类 XxxRoutes implements Area（见 LoginRoutes），
 * 在 register(Router r) 里逐个 r.on("lancare/device/...", ex -> Reply.ok(...))，
 * 然后在下表加一行 new XxxRoutes()。
 * 路径不带主机、开头的 / 和 ? 之后的部分（"2/versionnew"）；以 * 结尾的路径按前缀匹配
 * （"2/mycoupons/*"），"键:值" 形式的路径段可由 ex.param("键") 取到。
 * 数据放在 state（ex.state()），初始数据写进 seed.json 的一个顶层键（只加自己的键）。
 */
final class Routes {
    static final Area[] AREAS = {
            new HealthDeviceRoutes(),
            new ContractRoutes(),
            new LoginRoutes(),
            new LegacyLoginRoutes(),
            new BookingRoutes(),
            new ServiceRoutes(),
            new HomeRoutes(),
            new WebRoutes(),
            new MineRoutes(), // 在 HomeRoutes 之后：消息列表 2/api_asks/tab:asks 以本区的为准（含首页所读的 unreadnum）
            new MemberClubRoutes(), // 在 ContractRoutes 之后：2/member_rights 的其余 tab 交给其处理
            new WalletRoutes(),
            new FamilySpaceRoutes(),
            new CircleRoutes(),
            new OldHomeRoutes(),
            new OldMineRoutes(), // 在 MineRoutes 之后：2/message 的未读数、新订单数，其余交回 MineRoutes
            new GroupNoticeRoutes(),
            new MemberSystemRoutes(),
            new ChatOldRoutes(),
            new AssociatorRoutes(),
            new StatisticsRoutes(),
            new PharmacyRoutes(),
    };

    private Routes() {
    }
}
