/*
 * Exposes a single FeedAdapter provider, provideAnimationFrame, plus nine default methods that
 * each simply delegate to it, so every accessor returns whatever the implementing class's
 * provideAnimationFrame returns.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.feed.FeedAdapter;

public interface AnimationComponent {
    FeedAdapter provideAnimationFrame();

    /**
     * These aliases add no caching; with AnimationComponentImpl, each call through any of them
     * yields a new FeedAdapter.
     */
    default FeedAdapter feedAdapter() { return provideAnimationFrame(); }
    default FeedAdapter getFeedAdapter() { return provideAnimationFrame(); }
    default FeedAdapter createFeedAdapter() { return provideAnimationFrame(); }
    default FeedAdapter newFeedAdapter() { return provideAnimationFrame(); }
    default FeedAdapter newAdapter() { return provideAnimationFrame(); }
    default FeedAdapter historyAdapter() { return provideAnimationFrame(); }
    default FeedAdapter transferAdapter() { return provideAnimationFrame(); }
    default FeedAdapter fixtureAdapter() { return provideAnimationFrame(); }
    default FeedAdapter getAdapter() { return provideAnimationFrame(); }
}
