package com.db.reflex.cache;

import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.FutureSource;

/**
 * ExtendedSpotAdminConfigCache
 * 
 * Adds access to blend configurations and future sources.
 */
public interface ExtendedSpotAdminConfigCache extends SpotAdminConfigCache
{

	/**
	 * Retrieve the FutureSource for the given ccyPair and source.
	 * @param ccyPair
	 * @param source
	 * @return A FutureSource
	 */
	public abstract FutureSource getFutureSource(String ccyPair, String source);

	/**
	 * Takes an untyped key rather than a pair and source. Which keys are accepted is decided by
	 * the implementation.
	 */
	public abstract FutureSource getFutureSourceByKey(Object key);

	/**
	 * Get the Future sources
	 * @return An array of FutureSources
	 */
	public abstract FutureSource[] getFutureSources();

	/**
	 * Retrieve a set of BlendConfigs in use for the given source
	 * 
	 * @return An array of BlendConfig objects
	 */
	public abstract BlendConfig[] getBlendConfigs(String source);

	/**
	 * Retrieve an array of all BlendConfigs defined in the cache
	 * @return An array of BlendConfigs
	 */
	public abstract BlendConfig[] getBlendConfigs();

}
