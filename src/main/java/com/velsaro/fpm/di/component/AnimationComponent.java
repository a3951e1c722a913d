package com.velsaro.fpm.di.component;

import com.velsaro.fpm.feed.FeedAdapter;

/**
 * Implemented by AnimationComponentImpl, which returns a new FeedAdapter per call.
 */
public interface AnimationComponent {
    FeedAdapter provideAnimationFrame();
}
