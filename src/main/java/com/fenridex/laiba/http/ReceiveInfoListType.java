package com.fenridex.laiba.http;

import com.fenridex.laiba.bean.ReceiveInfo;

import java.util.List;

import types.GenericType;

    final class ReceiveInfoListType extends GenericType<List<ReceiveInfo>> {}
