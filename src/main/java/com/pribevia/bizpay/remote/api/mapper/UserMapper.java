package com.pribevia.bizpay.remote.api.mapper;

import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.remote.api.ModelMapper;
import com.pribevia.bizpay.remote.api.entity.ApiUser;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;

public class UserMapper extends ModelMapper<ApiUser, User> {
    /**
     * Merges login data (user) and profile data (userInfo) into target. Either input may be null,
     * but a null target needs a non-null user to take its id from.
     */
    public User fillEntity(User target, ApiUser user, ApiUserInfo userInfo) {

        if (target == null) {
            target = new User();
            // 初始化数据
            target.setIdValue(user.user_id);
        }

        if (user != null) {
            target.setPhoneValue(user.uid);
            target.setTokenValue(user.token);

            if (user.apiRegisterWallet != null && user.apiRegisterWallet.getWallet() != null) {
                target.setWalletIdValue(user.apiRegisterWallet.getWallet().getWallet_user_id());
                target.setWalletAddressValue(user.apiRegisterWallet.getWallet().getWallet_address());
            }

            if (user.currenciesBean != null) {
                target.setCurrencyCodeValue(user.currenciesBean.getName());
                target.setCurrencyNameValue(user.currenciesBean.getFull_name());
                target.setCurrencySymbolValue(user.currenciesBean.getSymbol());
            }
        }

        // Runs after the user part, so userInfo's wallet id, wallet address and currency code
        // overwrite the values user set.
        if (userInfo != null) {
            if (userInfo.getUser() != null) {
                target.setNameValue(userInfo.getUser().getName());
            }

            if (userInfo.getWallet() != null) {
                target.setCountryValue(userInfo.getWallet().getCountry());
                target.setCurrencyCodeValue(userInfo.getWallet().getCurrency());
                target.setFeeRateValue(userInfo.getWallet().getFee_rate());
                target.setWithdrawFeeRateValue(userInfo.getWallet().getWithdraw_fee_rate());
                target.setWalletAddressValue(userInfo.getWallet().getWallet_address());
                target.setWalletIdValue(userInfo.getWallet().getWallet_user_id());

                // 当所有currencyName为空时
                if (target.getCurrencyNameValue() == null) {
                    // Name and symbol come from userInfo only when neither the old target nor user
                    // supplied a currency name. The code was already set above.
                    target.setCurrencyNameValue(userInfo.getWallet().getFull_name());
                    target.setCurrencyCodeValue(userInfo.getWallet().getCurrency());
                    target.setCurrencySymbolValue(userInfo.getWallet().getSymbol());
                }
            }
        }

        // Refreshed on every merge, even when both inputs are null.
        target.setTimestampValue(System.currentTimeMillis());

        return target;
    }

    /**
     * Sets the same fields as the user part of fillEntity, but always on a new User.
     */
    @Override
    public User toEntity(ApiUser input) {
        User user = new User();
        user.setIdValue(input.user_id);
        user.setPhoneValue(input.uid);
        user.setTokenValue(input.token);
        user.setTimestampValue(System.currentTimeMillis());

        // 钱包信息
        if (input.apiRegisterWallet != null && input.apiRegisterWallet.getWallet() != null) {
            user.setWalletIdValue(input.apiRegisterWallet.getWallet().getWallet_user_id());
            user.setWalletAddressValue(input.apiRegisterWallet.getWallet().getWallet_address());
        }

        if (input.currenciesBean != null) {
            user.setCurrencyCodeValue(input.currenciesBean.getName());
            user.setCurrencyNameValue(input.currenciesBean.getFull_name());
            user.setCurrencySymbolValue(input.currenciesBean.getSymbol());
        }

        return user;
    }
}
