/*
 * Registers, with Koin, two ViewModels, two repositories and one remote data source, then gathers
 * both modules into appModules for startup. Each ViewModel is a factory that pulls its repository
 * from the scope when it is requested. Each repository is a singleton that is built on first
 * lookup from the one shared RemoteDataSource. Lookups run from ViewModel to repository to data
 * source. viewModelModule defines no repositories itself, so both modules must be loaded together.
 */
package app.feedback.viewmodel

import app.repo.FeedbackRepository
import app.repo.MainRepository
import app.repo.datasource.RemoteDataSource
import com.kc.wifi.superflash.viewmodel.FeedbackViewModel
import com.kc.wifi.superflash.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

/*
 * ViewModel注册配置中心
 */

/**
 * ViewModel模块配置（以工厂方式注册并标记为ViewModel）
 */
val viewModelModule: Module = module(false, false,
    { module: Module ->
        // 注册反馈ViewModel
        val feedbackDefinition = BeanDefinition<FeedbackViewModel>(null, null,
            FeedbackViewModel::class)
        // The lambda runs on every request, so FeedbackRepository is resolved at creation time and
        // not when the module is built.
        feedbackDefinition.definition = { scope: Scope, _: DefinitionParameters ->
            FeedbackViewModel(scope.get(FeedbackRepository::class, null, null))
        }
        // Factory gives a new FeedbackViewModel for each lookup instead of caching one.
        feedbackDefinition.kind = Kind.Factory
        // Options(false, false) means no creation at start and no override, so a second definition
        // for this type fails rather than replacing it.
        module.declareDefinition(feedbackDefinition, Options(false, false))
        // Marks the already declared definition as a ViewModel so Koin's viewModel lookups accept
        // it.
        feedbackDefinition.setIsViewModel()

        // 注册主ViewModel
        val mainDefinition = BeanDefinition<MainViewModel>(null, null,
            MainViewModel::class)
        mainDefinition.definition = { scope: Scope, _: DefinitionParameters ->
            MainViewModel(scope.get(MainRepository::class, null, null))
        }
        mainDefinition.kind = Kind.Factory
        module.declareDefinition(mainDefinition, Options(false, false))
        mainDefinition.setIsViewModel()
    } as (Module) -> Unit)

/**
 * 数据源与仓库模块配置（单例）
 */
val repositoryModule: Module = module(false, false,
    { module: Module ->
        // 注册数据源
        val dataSourceDefinition = BeanDefinition<RemoteDataSource>(null, null,
            RemoteDataSource::class)
        // RemoteDataSource has no dependencies, so the scope is ignored.
        dataSourceDefinition.definition = { _: Scope, _: DefinitionParameters ->
            RemoteDataSource()
        }
        // Single keeps one RemoteDataSource, which both repositories below share.
        dataSourceDefinition.kind = Kind.Single
        module.declareDefinition(dataSourceDefinition, Options(false, false))

        // 注册仓库
        val feedbackRepositoryDefinition = BeanDefinition<FeedbackRepository>(null, null,
            FeedbackRepository::class)
        // The first lookup of either repository also creates the shared data source.
        feedbackRepositoryDefinition.definition = { scope: Scope, _: DefinitionParameters ->
            FeedbackRepository(scope.get(RemoteDataSource::class, null, null))
        }
        feedbackRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(feedbackRepositoryDefinition, Options(false, false))

        val mainRepositoryDefinition = BeanDefinition<MainRepository>(null, null,
            MainRepository::class)
        mainRepositoryDefinition.definition = { scope: Scope, _: DefinitionParameters ->
            MainRepository(scope.get(RemoteDataSource::class, null, null))
        }
        // Single means every MainViewModel gets the same MainRepository.
        mainRepositoryDefinition.kind = Kind.Single
        module.declareDefinition(mainRepositoryDefinition, Options(false, false))
    } as (Module) -> Unit)

/**
 * 所有模块配置列表
 */
val appModules: List<Module> = listOf(viewModelModule, repositoryModule)
