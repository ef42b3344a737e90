package com.galnolix.sugeng.model.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的生成 API（GlideApp）由此模块生成。
 */
@GlideModule
public final class SugengGlideModule extends AppGlideModule {
}
