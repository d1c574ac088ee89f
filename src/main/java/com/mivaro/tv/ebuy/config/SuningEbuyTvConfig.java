/*
 * Picks the active one of three named configurations. currentConfig is final and fixed to PRD.
 */
package com.mivaro.tv.ebuy.config;

public class SuningEbuyTvConfig {

	public enum Config {SIT, PRE, PRD};
	
	public static final Config currentConfig = Config.PRD;

	
}
