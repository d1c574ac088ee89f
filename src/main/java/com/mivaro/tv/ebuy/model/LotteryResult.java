package com.mivaro.tv.ebuy.model;

/**
 * 抽奖返回
 */
public class LotteryResult {

}
