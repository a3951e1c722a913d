/*
 * Implements AnimationComponent as a Dagger-style component. A Builder collects an optional
 * FeedModule, and build() creates a default module when none was set; the component then stores
 * that module. provideAnimationFrame does not read the module and constructs a fresh FeedAdapter
 * on every call, wrapped in Dagger's non-null check.
 */
package com.velsaro.fpm.di.component;

import com.velsaro.fpm.module.FeedModule;
import com.velsaro.fpm.feed.FeedAdapter;

import dagger.internal.Preconditions;

public final class AnimationComponentImpl implements AnimationComponent {

    private FeedModule feedModule;

    private AnimationComponentImpl(Builder builder) {
        feedModule = builder.feedModule;
    }

    @Override
    public final FeedAdapter provideAnimationFrame() {
        // A constructor result is never null, so this check always passes; the caller gets a new,
        // unshared FeedAdapter on each call.
        return Preconditions.checkNotNull(new FeedAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Builder builder() {
        // The byte argument only selects the package-visible Builder constructor, which lets this
        // class reach the private no-arg one; its value is ignored.
        return new Builder((byte) 0);
    }

    AnimationComponentImpl(Builder builder, byte b) {
        this(builder);
    }

    public static final class Builder {
        FeedModule feedModule;

        public final Builder setModule(FeedModule module) {
            // A null module throws a NullPointerException here at once, rather than being treated
            // as unset.
            this.feedModule = Preconditions.checkNotNull(module);
            return this;
        }

        public final AnimationComponent build() {
            // When setModule was never called, build() supplies a default FeedModule, so a
            // component made this way always holds a non-null module.
            if (this.feedModule == null) {
                this.feedModule = new FeedModule();
            }
            return new AnimationComponentImpl(this, (byte) 0);
        }

        private Builder() {
        }

        Builder(byte b) {
            this();
        }
    }
}
