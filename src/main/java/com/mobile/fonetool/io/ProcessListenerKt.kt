package com.mobile.fonetool.io
