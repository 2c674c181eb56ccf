/*
 * Checks that the cross-config cache keeps one config per pair when it is built from an array,
 * repopulated, and changed by insert, replace and delete. Repopulating drops pairs that are absent
 * from the new array. Passing plain strings to insert, replace and delete is expected to leave the
 * contents unchanged.
 */
package com.db.reflex.cache.staticdata;

import com.db.reflex.messages.config.CrossConfig;

import org.junit.Assert;
import org.junit.Test;

public class CrossConfigCacheTest extends Assert {

	@Test
	public void keepsOneConfigPerPair() {
		CrossConfig a = new CrossConfig("T3XA", "P1", "P2");
		CrossConfig b = new CrossConfig("T3XB", "P1", "P2");
		CrossConfig a2 = new CrossConfig("T3XA", "P3", "P4");
		CrossConfigCache cache = new CrossConfigCache(new CrossConfig[] {a, b}, 4);
		assertSame(a, cache.get("T3XA"));
		assertEquals(2, cache.get().length);
		cache.populate(new CrossConfig[] {b});
		assertNull(cache.get("T3XA"));
		assertSame(b, cache.get()[0]);
		cache.insert(a);
		assertSame(a, cache.get("T3XA"));
		cache.replace(a2);
		assertSame(a2, cache.get("T3XA"));
		// Deleting a removes the entry even though a2 now holds that pair, so removal goes by
		// pair.
		cache.delete(a);
		assertNull(cache.get("T3XA"));
		cache.insert("T3XA");
		cache.replace("T3XA");
		cache.delete("T3XB");
		// Only b remains, which also shows that delete("T3XB") removed nothing.
		assertEquals(1, cache.get().length);
	}
}
