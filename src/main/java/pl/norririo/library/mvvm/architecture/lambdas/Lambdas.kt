package pl.norririo.library.mvvm.architecture.lambdas
