package com.obsalor.batterymonitor.uitils.swiperecyclerview.footerView;

/**
 * footerView的状态切换回调："加载中"、错误、没有更多数据以及网络变化
 */
public interface FooterViewListener {
  /**
   * 开始加载更多的时候的执行方法
   */
  void onLoadingMore();

  /**
   * 获取数据发生错误的时候执行的方法
   *
   * @param errorMsg 错误内容
   */
  void onError(CharSequence errorMsg);

  /**
   * 没有更多数据的时候执行的方法
   *
   * @param noMoreMsg 更新后的footerView里面的内容
   */
  void onNoMore(CharSequence noMoreMsg);

  /**
   * 网络状态变化的时候执行的方法
   *
   * @param isNetAvailable 网络是否可用
   */
  void onNetChange(boolean isNetAvailable);
}
