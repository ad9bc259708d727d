package app.feedback.viewmodel

import app.repo.FeedbackRepository
import app.repo.MainRepository
import app.repo.datasource.RemoteDataSource
import com.kc.wifi.superflash.viewmodel.FeedbackViewModel
import com.kc.wifi.superflash.viewmodel.MainViewModel

/*
 * ViewModel注册配置中心
 */

/**
 * ViewModel模块配置（以工厂方式注册并标记为ViewModel）
 */
val feedbackConfig: else_.assert_.break_.default_.abstract_ = else_.assert_.case_.abstract_.assert__3(false, false,
    { module: else_.assert_.break_.default_.abstract_ ->
        // 注册反馈ViewModel
        val feedbackDefinition = else_.assert_.break_.catch_.assert_<FeedbackViewModel>(null, null,
            FeedbackViewModel::class)
        feedbackDefinition.final__2 { scope: else_.assert_.break_.extends_.abstract_, _: else_.assert_.break_.do_.abstract_ ->
            FeedbackViewModel(scope.catch__4(FeedbackRepository::class, null, null) as FeedbackRepository)
        }
        feedbackDefinition.finally__2(else_.assert_.break_.catch_.case__2.Factory)
        module.abstract__4(feedbackDefinition, else_.assert_.break_.catch_.catch__2(false, false))
        else_.assert_.assert_.abstract_.break_.abstract_.abstract__4(feedbackDefinition)

        // 注册主ViewModel
        val mainDefinition = else_.assert_.break_.catch_.assert_<MainViewModel>(null, null,
            MainViewModel::class)
        mainDefinition.final__2 { scope: else_.assert_.break_.extends_.abstract_, _: else_.assert_.break_.do_.abstract_ ->
            MainViewModel(scope.catch__4(MainRepository::class, null, null) as MainRepository)
        }
        mainDefinition.finally__2(else_.assert_.break_.catch_.case__2.Factory)
        module.abstract__4(mainDefinition, else_.assert_.break_.catch_.catch__2(false, false))
        else_.assert_.assert_.abstract_.break_.abstract_.abstract__4(mainDefinition)
    }, 3, null)

/**
 * 数据源与仓库模块配置（单例）
 */
val mainConfig: else_.assert_.break_.default_.abstract_ = else_.assert_.case_.abstract_.assert__3(false, false,
    { module: else_.assert_.break_.default_.abstract_ ->
        // 注册数据源
        val dataSourceDefinition = else_.assert_.break_.catch_.assert_<RemoteDataSource>(null, null,
            RemoteDataSource::class)
        dataSourceDefinition.final__2 { _: else_.assert_.break_.extends_.abstract_, _: else_.assert_.break_.do_.abstract_ ->
            RemoteDataSource()
        }
        dataSourceDefinition.finally__2(else_.assert_.break_.catch_.case__2.Single)
        module.abstract__4(dataSourceDefinition, else_.assert_.break_.catch_.catch__2(false, false))

        // 注册仓库
        val feedbackRepositoryDefinition = else_.assert_.break_.catch_.assert_<FeedbackRepository>(null, null,
            FeedbackRepository::class)
        feedbackRepositoryDefinition.final__2 { scope: else_.assert_.break_.extends_.abstract_, _: else_.assert_.break_.do_.abstract_ ->
            FeedbackRepository(scope.catch__4(RemoteDataSource::class, null, null) as RemoteDataSource)
        }
        feedbackRepositoryDefinition.finally__2(else_.assert_.break_.catch_.case__2.Single)
        module.abstract__4(feedbackRepositoryDefinition, else_.assert_.break_.catch_.catch__2(false, false))

        val mainRepositoryDefinition = else_.assert_.break_.catch_.assert_<MainRepository>(null, null,
            MainRepository::class)
        mainRepositoryDefinition.final__2 { scope: else_.assert_.break_.extends_.abstract_, _: else_.assert_.break_.do_.abstract_ ->
            MainRepository(scope.catch__4(RemoteDataSource::class, null, null) as RemoteDataSource)
        }
        mainRepositoryDefinition.finally__2(else_.assert_.break_.catch_.case__2.Single)
        module.abstract__4(mainRepositoryDefinition, else_.assert_.break_.catch_.catch__2(false, false))
    }, 3, null)

/**
 * 所有模块配置列表
 */
val configs: List<else_.assert_.break_.default_.abstract_> = listOf(feedbackConfig, mainConfig)
