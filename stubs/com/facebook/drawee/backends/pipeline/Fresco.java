// Stand-in for Fresco's entry point (its native image pipeline can't load on the JVM): hands out controller builders.
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
