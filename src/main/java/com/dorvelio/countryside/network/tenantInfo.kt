package com.dorvelio.countryside.network

// 租客基础信息类

data class tenantInfo(
    val tenant_info: PutTenantBean2
)
