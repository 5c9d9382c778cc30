/*
 * Builds a TranslateAnimation from a fluent Builder. The Builder constructor takes the timing, and
 * its setters change the start and end of each axis. build hands every field to the
 * TranslateAnimation constructor, then applies fill-after, duration and start offset.
 */
package com.soltetia.cartoon.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画封装类
 */

public class BuiltTranslateAnimation extends TranslateAnimation{

      /**
     * 封装后的构造函数
     * @param builder
     */
    private BuiltTranslateAnimation(Builder builder) {
        // The builder's values are primitives read once here, so changing the builder later does
        // not affect this animation; each build call makes a new one.
        super(builder.fromXType, builder.fromXValue, builder.toXType, builder.toXValue, builder.fromYType, builder.fromYValue, builder.toYType, builder.toYValue);
        setFillAfter(builder.fillAfter);
        setDuration(builder.duration);
        setStartOffset(builder.startOffset);
    }

    
    static public class Builder{
        /**
         * Every axis defaults to RELATIVE_TO_SELF with value 0, so an untouched builder gives an
         * animation that does not move; setting only toYValue to 1 slides the view down by its own
         * height.
         */
        private int fromXType = Animation.RELATIVE_TO_SELF;
        private float fromXValue = 0;
        private int toXType = Animation.RELATIVE_TO_SELF;
        private float toXValue = 0;
        private int fromYType = Animation.RELATIVE_TO_SELF;
        private float fromYValue = 0;
        private int toYType = Animation.RELATIVE_TO_SELF;
        private float toYValue = 0;
        private boolean fillAfter = false;
        private long duration = 800;
        private long startOffset = 0;

        /**
         * Timing is required up front, and the 800 ms field default never survives construction;
         * setFillAfter, setDuration and setStartOffset change these values later.
         */
        public Builder(boolean fillEnabled, long duration, long startOffset) {
        	this.fillAfter = fillEnabled;
            this.duration = duration;
            this.startOffset = startOffset;
        }

        public Builder setFromXType(int fromXType){
            this.fromXType = fromXType;
            return this;
        }

        public Builder setFromXValue(float fromXValue){
            this.fromXValue = fromXValue;
            return this;
        }
        public Builder setToXType(int toXType){
            this.toXType = toXType;
            return this;
        }
        public Builder setToXValue(float toXValue){
            this.toXValue = toXValue;
            return this;
        }
        
        public Builder setFromYType(int fromYType){
            this.fromYType = fromYType;
            return this;
        }

        public Builder setFromYValue(float fromYValue){
            this.fromYValue = fromYValue;
            return this;
        }
        public Builder setToYType(int toYType){
            this.toYType = toYType;
            return this;
        }
        public Builder setToYValue(float toYValue){
            this.toYValue = toYValue;
            return this;
        }
        
        public BuiltTranslateAnimation build(){
            return new BuiltTranslateAnimation(this);
        }
        
        /**
         * Overrides the value passed to the constructor; the last call before build wins.
         */
        public Builder setFillAfter(boolean fillEnabled) {
        	this.fillAfter = fillEnabled;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }


        public Builder setStartOffset(long startOffset) {
            this.startOffset = startOffset;
            return this;
        }
    }
}
