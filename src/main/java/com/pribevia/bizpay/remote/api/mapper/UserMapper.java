package com.pribevia.bizpay.remote.api.mapper;

import com.pribevia.bizpay.db.entity.User;
import com.pribevia.bizpay.remote.api.ModelMapper;
import com.pribevia.bizpay.remote.api.entity.ApiUser;
import com.pribevia.bizpay.remote.api.entity.ApiUserInfo;

public class UserMapper extends ModelMapper<ApiUser, User> {
    /**
     * Merges login data (inputA) and profile data (inputB) into target. Either input may be null,
     * but a null target needs a non-null inputA to take its id from.
     */
    public User fillEntity(User target, ApiUser inputA, ApiUserInfo inputB) {

        if (target == null) {
            target = new User();
            // 初始化数据
            target.setIdValue(inputA.user_id);
        }

        if (inputA != null) {
            target.setPhoneValue(inputA.uid);
            target.setTokenValue(inputA.token);

            if (inputA.apiRegisterWallet != null && inputA.apiRegisterWallet.getWallet() != null) {
                target.setWalletIdValue(inputA.apiRegisterWallet.getWallet().getWallet_user_id());
                target.setWalletAddressValue(inputA.apiRegisterWallet.getWallet().getWallet_address());
            }

            if (inputA.currenciesBean != null) {
                target.setCurrencyCodeValue(inputA.currenciesBean.getName());
                target.setCurrencyNameValue(inputA.currenciesBean.getFull_name());
                target.setCurrencySymbolValue(inputA.currenciesBean.getSymbol());
            }
        }

        // Runs after inputA, so inputB's wallet id, wallet address and currency code overwrite the
        // values inputA set.
        if (inputB != null) {
            if (inputB.getUser() != null) {
                target.setNameValue(inputB.getUser().getName());
            }

            if (inputB.getWallet() != null) {
                target.setCountryValue(inputB.getWallet().getCountry());
                target.setCurrencyCodeValue(inputB.getWallet().getCurrency());
                target.setFeeRateValue(inputB.getWallet().getFee_rate());
                target.setWithdrawFeeRateValue(inputB.getWallet().getWithdraw_fee_rate());
                target.setWalletAddressValue(inputB.getWallet().getWallet_address());
                target.setWalletIdValue(inputB.getWallet().getWallet_user_id());

                // 当所有currencyName为空时
                if (target.getCurrencyNameValue() == null) {
                    // Name and symbol come from inputB only when neither the old target nor inputA
                    // supplied a currency name. The code was already set above.
                    target.setCurrencyNameValue(inputB.getWallet().getFull_name());
                    target.setCurrencyCodeValue(inputB.getWallet().getCurrency());
                    target.setCurrencySymbolValue(inputB.getWallet().getSymbol());
                }
            }
        }

        // Refreshed on every merge, even when both inputs are null.
        target.setTimestampValue(System.currentTimeMillis());

        return target;
    }

    /**
     * Sets the same fields as the inputA part of fillEntity, but always on a new User.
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
