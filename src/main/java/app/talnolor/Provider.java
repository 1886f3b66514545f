package app.talnolor;

/**
 * 工厂方法提供者
 *
 * 这个接口表示：
 * “我可以提供一个 TariffHeaderAdapter 实例对象。”
 */
public interface Provider {

    /**
     * 提供一个 TariffHeaderAdapter 的实例
     *
     * @return TariffHeaderAdapter 实例
     */
    public TariffHeaderAdapter provide();
}
